// Stand-in for the PACS host (not part of this module): the connector that hands out the host's service facades.
package com.calretro.pacs.connector;

import java.util.function.Supplier;

public class Connector
{
    /** The key of one facade; it creates the facade once, on first use. */
    public static class Caller<T>
    {
        private final Supplier<T> factory;
        private T facade;

        public Caller(Supplier<T> factory)
        {
            this.factory = factory;
        }

        synchronized T facade()
        {
            if (facade == null)
                facade = factory.get();
            return facade;
        }
    }

    private static final Connector INSTANCE = new Connector();

    public static Connector getInstance()
    {
        return INSTANCE;
    }

    public <T> T get(Caller<T> caller)
    {
        return caller.facade();
    }
}
