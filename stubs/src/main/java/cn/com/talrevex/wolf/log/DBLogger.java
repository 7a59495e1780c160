// Stand-in for the maker's framework class (cn.com.talrevex.wolf), which no registry serves: an
// error log with a code, written through SLF4J under the class it is built for.
package cn.com.talrevex.wolf.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBLogger {

    private final Logger logger;

    private DBLogger(Class<?> aClass) {
        this.logger = LoggerFactory.getLogger(aClass);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void error(String code, String msg) {
        logger.error("[{}] {}", code, msg);
    }

    public static class Builder {

        private Class<?> aClass = DBLogger.class;

        public Builder aClass(Class<?> aClass) {
            this.aClass = aClass;
            return this;
        }

        public DBLogger build() {
            return new DBLogger(aClass);
        }
    }
}
