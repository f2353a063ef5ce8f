/*
 * Posts an unauthenticated Ping request to the in-process application and expects an OK status
 * with the sent text echoed back, whatever namespace prefixes the reply uses.
 */
package com.calretro.iface;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PingTest
{
    @Test
    void pingEchoesTheText() throws Exception
    {
        String answer = WebApp.soap("/API", "<ep:PingRequest>hello there</ep:PingRequest>", null, null);
        assertTrue(answer.matches(".*<(\\w+:)?Status>OK</.*<(\\w+:)?Response>hello there</.*"), answer);
    }
}
