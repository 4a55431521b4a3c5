// Stand-in for the host agent framework: the host's part in starting the module. It reads the device
// configuration (setting agent.devices), starts mod.sys.ps.PolyServe on its own thread, waits for the
// first polling pass to end, stops the module, then hands its container to the server's archive step
// and prints what came back.
package com.tektools.kernel;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.datamodel.Container;

import mod.sys.ps.PolyServe;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import parse.sys.ps.PolyServeArchiveProcessor;

public final class Agent
{
    private static final Logger LOGGER = Logger.getLogger(Agent.class.getName());

    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();
        PolyServe module = new PolyServe();
        stop(module, start(module));
        for (Object collected : module.getContainers())
        {
            Container container = (Container) collected;
            System.out.println("Device " + container.getDeviceIdent() + ": " + container.getAllDataObjectsCount()
                + " data objects of " + container.getAllDataObjectsTypeCount() + " kinds");
            System.out.println("Archive step wrote them: " + new PolyServeArchiveProcessor().processArchive(container));
        }
    }

    /** Starts the module on its own thread; returns once the first pass has ended and the module sleeps, or it ended. */
    public static Thread start(GenericParserModule module) throws InterruptedException
    {
        Thread thread = new Thread(() -> {
            try
            {
                module.start();
            }
            catch (Exception e)
            {
                LOGGER.error("The module failed", e);
            }
        }, "module");
        thread.start();
        while (thread.isAlive() && thread.getState() != Thread.State.TIMED_WAITING)
        {
            Thread.sleep(20);
        }
        return thread;
    }

    /** Stops the module, interrupts its sleep and waits for its thread to end. */
    public static void stop(GenericParserModule module, Thread thread) throws Exception
    {
        module.stop();
        thread.interrupt();
        thread.join();
    }
}
