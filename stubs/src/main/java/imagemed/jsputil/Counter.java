// Stand-in for the PACS host (not part of this module): a counter shared between threads.
package imagemed.jsputil;

public class Counter
{
    private int value;

    public synchronized int getValue()
    {
        return value;
    }

    public synchronized void increment()
    {
        value++;
    }

    public synchronized void decrement()
    {
        value--;
    }
}
