/*
 * Accepts a multipart upload by POST and writes the contents of the "infile" part to a file under
 * the static directory prefix. doPost reads the whole body into one string, splits it into lines,
 * and takes the first line as the part boundary. It then scans for the part header, which opens
 * the output file. Later lines are copied until a boundary line closes it. It writes a progress
 * line for each content line and finally "OK".
 */
package com.liu;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: UploadServlet
 *
 */
public class UploadServlet extends HttpServlet
{
    /**
     * Prefix joined directly to each output file name, so it must end with a separator.
     */
    private static String filepath="c://temp//";
    
    public void init(ServletConfig config) throws ServletException
    {
        System.out.println("__UploadServlet init....");
    }

    /**
     * @see javax.servlet.http.HttpServlet#HttpServlet()
     */
    public UploadServlet()
    {
        super();
    }

    /*
     * 上传文件的形式写入文件系统
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ServletInputStream in = request.getInputStream();
        ServletOutputStream out = response.getOutputStream();

        int rand = (int) (Math.random() * Integer.MAX_VALUE);
        if (rand < 0)
        {
            rand *= -1;
        }

        String filename = new StringBuffer(filepath).append(rand).toString();
        FileOutputStream fout = null;
        try
        {
            System.out.println("read begin...");
            byte[] buffer = new byte[1024];     //读取缓冲区数据
            StringBuffer sb = new StringBuffer("");  //请求内容缓存区
            // readLine returns at most buffer.length bytes per call, including the line
            // terminator. A longer line arrives in pieces that join back together in sb.
            int iread = in.readLine(buffer, 0, buffer.length);
            // ISO-8859-1 maps each byte to one char, so getBytes("iso8859-1") later recovers the
            // original bytes exactly.
            String sline = new String(buffer, 0, iread, "iso8859-1");
            sb.append(sline);sb.append("\r\n");
            // readLine returns -1 at end of stream, which ends the loop.
            while (iread > 0)
            {
                sline = new String(buffer, 0, iread, "iso8859-1");
                sb.append(sline);
                iread = in.readLine(buffer, 0, buffer.length);
            }
            in.close();
            // Because each char stands for one byte, this is the body size in bytes; it is used
            // only in the progress output.
            int filelength = sb.length();
            int ireadlength = 0;        //已读长度
            // Splitting on CRLF removes the line terminators, and String.split drops trailing
            // empty strings.
            String[] data = sb.toString().split("\r\n");            //按行拆分
            int i = 0;
            // The first line is the part boundary. Any later line starting with it ends a file
            // part, including the closing boundary with its trailing "--".
            String ssep = data[0];
            String sfind = "Content-Disposition: form-data; name=\"infile\"; filename=";
            System.out.println(ssep);
            boolean fileopen = false;

            int fileidx = 0;                //文件头开始位置
            //开始解析文件上传内容
            for (i = 0; i < data.length; i++)
            {
                // The header must match sfind exactly, including the field name infile and single
                // spaces.
                if (data[i].startsWith(sfind))
                {
                    //找到文件名
                    String sfilename = data[i].substring(sfind.length());
                    System.out.println(sfilename);
                    int ipos;
                    // Repeatedly drops everything up to the last slash or backslash. For example,
                    // "C:\d\a.txt" loses "C:\ and then d\, leaving a.txt".
                    while ((ipos = Math.max(sfilename.indexOf("\\"), sfilename.indexOf("/"))) >= 0)
                    {
                        sfilename = sfilename.substring(ipos + 1, sfilename.length());
                    }
                    // Reinterprets the raw bytes as GBK so non-Latin file names decode correctly.
                    sfilename = new String(sfilename.getBytes("iso8859-1"), "gbk");
                    //去除尾部的"号, 没有路径时也去除头部的"号
                    sfilename = sfilename.substring(sfilename.startsWith("\"") ? 1 : 0, sfilename.length() - 1);
                    System.out.println(new StringBuffer("filename=").append(sfilename).toString());
                    filename = new StringBuffer(filepath).append(sfilename).toString();
                    // FileOutputStream creates the file or truncates an existing one.
                    fout = new FileOutputStream(filename);
                    fileopen = true;
                    // Records the header line's index so the next two lines, the part's
                    // Content-Type and the blank line, are skipped below.
                    fileidx = i;
                    ireadlength = 0;
                }
                else if (!fileopen)
                {
                }
                else
                {
                    // A boundary line ends the current file and resets the header position.
                    if (data[i].startsWith(data[0]))
                    {
                        //到达尾部文件内容
                        fout.close();
                        fileopen = false;
                        fileidx = 0;
                    }
                    else if ((i <= fileidx + 2) || (fileidx <= 0))
                    {
                        //文件内容头
                    }
                    else
                    {                                              //文件内容
                        fout.write(data[i].getBytes("iso8859-1"));
                        // The CRLF between content lines is restored, but not before the boundary,
                        // since the CRLF preceding a boundary belongs to the delimiter.
                        if (!data[i + 1].startsWith(data[0]))
                        {                                          //没有到达文件尾
                            fout.write("\r\n".getBytes());
                        }
                        // Counts content chars for the current file without line breaks; it is
                        // reset at each new header.
                        ireadlength += data[i].length();
                        out.println(new StringBuffer("total:").append(filelength).append("read:").append(ireadlength).append("<br>").toString());
                    }
                }
            }
        }
        finally
        {
            if (fout != null)
            {
                // Closes a stream still open on exit or exception; closing a FileOutputStream
                // again after the boundary close has no effect.
                fout.close();
            }
        }

        // Written after all parts are processed, following any progress lines.
        out.println("OK");
    }
}
