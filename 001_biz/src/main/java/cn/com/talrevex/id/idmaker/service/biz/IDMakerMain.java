/*
 * Loads the Spring context from applicationContext.xml and registers a shutdown hook that closes
 * it. It then parks the main thread on a latch.
 */
package cn.com.talrevex.id.idmaker.service.biz;

import java.util.concurrent.CountDownLatch;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 启动Dubbo provider，直到进程被停止
 */
public class IDMakerMain {

    public static void main(String[] args) throws InterruptedException {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
        context.registerShutdownHook();
        // Nothing counts this latch down, so main only returns if interrupted.
        new CountDownLatch(1).await();
    }
}
