/*
 * Counts GET requests in a static counter and writes the new total as the response body.
 */
package com.liu;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CountServlet extends HttpServlet
{
    public static int count = 0;

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        request.setCharacterEncoding("GBK");
        int hits;
        // Locking on the class object makes each increment and its read atomic, so concurrent
        // requests get distinct totals and no update is lost.
        synchronized (CountServlet.class)
        {
            hits = ++count;
        }
        response.setContentType("text/html;charset=GBK");
        ServletOutputStream out = response.getOutputStream();
        // Prints the number as decimal text followed by a line separator.
        out.println(hits);
    }
}
