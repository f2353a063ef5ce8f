// Stand-in for the PACS host (not part of this module): IP range matching.
package imagemed.jsputil;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LocalIp
{
    /**
     * Whether ip lies in range: a CIDR block ("10.1.0.0/16"), a span ("10.1.0.1-10.1.0.9"),
     * or one address; several ranges may be separated by commas.
     */
    public static boolean isLocalCore(String ip, String range)
    {
        try
        {
            long addr = toLong(ip);
            for (String part : range.split(","))
            {
                part = part.trim();
                if (part.isEmpty())
                    continue;
                int slash = part.indexOf('/');
                int dash = part.indexOf('-');
                if (slash > 0)
                {
                    int bits = Integer.parseInt(part.substring(slash + 1).trim());
                    long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
                    if ((addr & mask) == (toLong(part.substring(0, slash).trim()) & mask))
                        return true;
                }
                else if (dash > 0)
                {
                    if (addr >= toLong(part.substring(0, dash).trim()) && addr <= toLong(part.substring(dash + 1).trim()))
                        return true;
                }
                else if (addr == toLong(part))
                    return true;
            }
        }
        catch (UnknownHostException | NumberFormatException e)
        {
            return false;
        }
        return false;
    }

    private static long toLong(String ip) throws UnknownHostException
    {
        byte[] b = InetAddress.getByName(ip).getAddress();
        if (b.length != 4)
            throw new UnknownHostException("Not an IPv4 address: " + ip);
        return ((b[0] & 0xFFL) << 24) | ((b[1] & 0xFFL) << 16) | ((b[2] & 0xFFL) << 8) | (b[3] & 0xFFL);
    }
}
