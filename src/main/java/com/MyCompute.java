/*
 * Adds two non-negative decimal integers given as the first two command-line arguments and prints
 * the sum after "result is:". main left-pads both strings with zeros from zeros() to 200
 * characters, adds them digit by digit from the right with a carry, then strips leading zeros. A
 * non-digit character makes Integer.parseInt throw NumberFormatException.
 */
package com;

public class MyCompute
{
    /**
     * Builds a string of i '0' characters by prepending one per pass; i of zero or less gives an
     * empty string.
     */
    private static String zeros(int i)
    {
        String sret = "";
        int id = 0;
        for (id = 0; id < i; id++)
        {
            sret = new StringBuffer("0").append(sret).toString();
        }
        return sret;
    }

    public static void main(String[] args)
    {
        String firstNumber = args[0];
        String secondNumber = args[1];
        // Padding to 200 aligns both numbers so index 199 is always the units digit.
        if (firstNumber.length() < 200)
        {
            firstNumber = new StringBuffer(zeros(200 - firstNumber.length())).append(firstNumber).toString();
        }
        if (secondNumber.length() < 200)
        {
            secondNumber = new StringBuffer(zeros(200 - secondNumber.length())).append(secondNumber).toString();
        }
        String sret = "";
        int i = 0;
        int addflag = 0;
        // Walks from the units column leftward, prepending each sum digit to sret and carrying 1
        // into the next column.
        for (i = 199; i >= 0; i--)
        {
            int digit1 = Integer.parseInt(firstNumber.substring(i, i + 1));
            int digit2 = Integer.parseInt(secondNumber.substring(i, i + 1));
            String stemp;
            // Example "95" + "7": column 199 gives 5+7=12, so "2" and carry 1; column 198 gives
            // 9+0+1=10, so "0" and carry 1; column 197 gives 1, so "1" and carry 0.
            if (digit1 + digit2 + addflag >= 10)
            {
                stemp = Integer.toString(digit1 + digit2 + addflag - 10); //Number addition
                addflag = 1;
            }
            else
            {
                stemp = Integer.toString(digit1 + digit2 + addflag);
                addflag = 0;
            }
            sret = new StringBuffer(stemp).append(sret).toString();
        }
        // A carry out of the leftmost column becomes an extra leading digit.
        if (addflag == 1)
        {
            sret = new StringBuffer("1").append(sret).toString();
        }
        // strip leading zeros, keeping at least one digit
        for (i = 0; i < sret.length() - 1; i++)
        {
            if (!sret.substring(i, i + 1).equals("0"))
            {
                break;
            }
        }
        // i is the first non-zero position, or the last index if all earlier digits are zero, so
        // an all-zero sum still prints "0" and the "95" + "7" example prints "102".
        sret = sret.substring(i);

        System.out.println(new StringBuffer("result is:").append(sret).toString());
    }
}
