/*
 * Serves GET requests that name a file. With opertype "read" and an existing file it returns the
 * file's text line by line. With opertype "read" and no such file it returns a not-found message
 * that includes the HTML-escaped name. Any other or missing opertype gets a "command not
 * understood" message. init only logs a line.
 */
package com.liu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: FileServlet
 *
 */
public class FileServlet extends HttpServlet
{
    public void init(ServletConfig config) throws ServletException
    {
        System.out.println("____________FileServlet init....");
    }

    /* (non-Java-doc)
     * @see javax.servlet.http.HttpServlet#HttpServlet()
     */
    public FileServlet()
    {
        super();
    }

    /* (non-Java-doc)
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // The request encoding must be set before getParameter is called, or the parameters are
        // already decoded with the default encoding.
        request.setCharacterEncoding("GBK");
        System.out.println("enter service TableServlet.Welcome.");
        String operType = request.getParameter("opertype");
        String filename = request.getParameter("filename");
        // Missing parameters become empty strings, so the equals calls below cannot throw and a
        // missing opertype falls into the "not understood" branch.
        if (operType == null)
        {
            operType = "";
        }
        if (filename == null)
        {
            filename = "";
        }
        response.setContentType("text/html;charset=GBK");
        ServletOutputStream out = response.getOutputStream();
        if (operType.equals("read"))
        {
            File file = new File(filename);
            if (file.exists())
            {
                // FileReader decodes the file with the platform default charset, not the GBK used
                // for the response.
                FileReader fileread = new FileReader(file);
                BufferedReader bufread = new BufferedReader(fileread);
                String read = "";
                String readStr = "";
                try
                {
                    // readLine strips each line terminator, and the loop appends "\r\n" after
                    // every line. Files with LF endings therefore come back with CRLF, and an
                    // empty file yields an empty body.
                    while ((read = bufread.readLine()) != null)
                    {
                        readStr = new StringBuffer(readStr).append(read).append("\r\n").toString();
                    }
                }
                finally
                {
                    // Closing in finally releases the file even when readLine throws.
                    bufread.close();
                    fileread.close();
                }
                out.print(readStr);
                // Returning here keeps the not-found message from also being written.
                return;
            }
            // Reached only when the file does not exist; the name is escaped so request text shows
            // as plain text.
            out.println(new StringBuffer("文件不存在!").append(escapeHtml(filename)).toString());
        }
        else
        {
            // Covers every opertype other than "read", including a missing one.
            out.println("无法理解的命令.");
        }
    }

    // escapes HTML special characters so request input is shown as text
    private static String escapeHtml(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Only these five characters are replaced, and others are copied unchanged. For
            // example "a<b" becomes "a&lt;b". An existing entity such as "&lt;" becomes "&amp;lt;"
            // because '&' is escaped too.
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
