// Stand-in for the PACS host (not part of this module): a bounded cache whose entries expire after a number of milliseconds.
package imagemed.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cache<K, V>
{
    private final int maxSize;
    private final long maxAgeMillis;
    private final LinkedHashMap<K, Object[]> entries = new LinkedHashMap<>();

    public Cache(int maxSize, int maxAgeMillis)
    {
        this.maxSize = maxSize;
        this.maxAgeMillis = maxAgeMillis;
    }

    @SuppressWarnings("unchecked")
    public synchronized V get(K key)
    {
        Object[] entry = entries.get(key);
        if (entry == null)
            return null;
        if (System.currentTimeMillis() - (Long) entry[1] > maxAgeMillis)
        {
            entries.remove(key);
            return null;
        }
        return (V) entry[0];
    }

    public synchronized void put(K key, V value)
    {
        entries.remove(key);
        entries.put(key, new Object[] { value, System.currentTimeMillis() });
        if (entries.size() > maxSize)
        {
            Map.Entry<K, Object[]> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
        }
    }
}
