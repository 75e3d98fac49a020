/*
 * Runs MyCompute.main with two decimal strings, captures what it prints, and checks the sum,
 * including carries that add a leading digit.
 */
package com;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MyComputeTest
{
    private static String run(String first, String second)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try
        {
            MyCompute.main(new String[] { first, second });
        }
        finally
        {
            // Restoring in finally stops a throwing main from leaving later tests printing into
            // the buffer.
            System.setOut(old);
        }
        return buf.toString().trim();
    }

    @Test
    public void addsWithCarryAndStripsLeadingZeros()
    {
        assertEquals("result is:100000000000000000000", run("99999999999999999999", "1"));
        assertEquals("result is:0", run("0", "0"));
        String nines = String.format("%200s", "").replace(' ', '9');
        // Two hundred nines plus one gives a one followed by two hundred zeros.
        assertEquals("result is:1" + nines.replace('9', '0'), run(nines, "1"));
    }
}
