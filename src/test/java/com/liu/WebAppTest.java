/*
 * Starts an embedded Jetty server on a free port once per class, serving the webapp directory,
 * then calls its servlets over HTTP and compares the GBK-decoded replies. The file servlet is
 * tested on an existing file, a missing file and no command. The count servlet must rise by one
 * between hits. The upload servlet gets hand-built multipart bodies and must save each file under
 * its bare name in c:/temp.
 */
package com.liu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebAppTest
{
    private static Server server;
    private static String base;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 lets the system pick a free port, so the real port can only be read back after
        // start.
        server = new Server(0);
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    private static String read(HttpURLConnection conn) throws IOException
    {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) > 0)
        {
            buf.write(b, 0, n);
        }
        in.close();
        // Replies are decoded as GBK, which the expected Chinese messages rely on.
        return buf.toString("GBK");
    }

    private static String get(String path) throws IOException
    {
        return read((HttpURLConnection) new URL(base + path).openConnection());
    }

    @Test
    public void fileServletReadsFileOrAnswersWhyNot() throws Exception
    {
        File file = tmp.newFile("two.txt");
        // Only \n is written, so the expected \r\n endings show that the servlet writes out each
        // line with its own line break.
        Files.write(file.toPath(), "first\nsecond\n".getBytes("UTF-8"));
        String name = URLEncoder.encode(file.getPath(), "GBK");
        assertEquals("first\r\nsecond\r\n", get("/FileServlet?opertype=read&filename=" + name));

        String missing = URLEncoder.encode(file.getParent() + "/<none>", "GBK");
        // The angle brackets in the missing name must come back as &lt; and &gt;.
        assertEquals("文件不存在!" + file.getParent() + "/&lt;none&gt;\r\n", get("/FileServlet?opertype=read&filename=" + missing));

        // Without an opertype parameter the servlet must answer with its unknown-command message.
        assertEquals("无法理解的命令.\r\n", get("/FileServlet"));
    }

    @Test
    public void countServletCountsEachHit() throws Exception
    {
        // The counter keeps counting across requests, so the test compares two consecutive values
        // rather than assuming a starting number.
        int first = Integer.parseInt(get("/CountServlet").trim());
        assertEquals(first + 1, Integer.parseInt(get("/CountServlet").trim()));
    }

    private static String upload(String filename, byte[] content) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/UploadServlet").openConnection();
        conn.setDoOutput(true);
        // The boundary XyZ must match the delimiters written below: the part opens with --XyZ and
        // the body closes with --XyZ--.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = conn.getOutputStream();
        // Headers go out as ISO-8859-1, so each filename character becomes exactly one byte; the
        // GBK-name case depends on this.
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"infile\"; filename=\"" + filename
            + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(content);
        out.write("\r\n--XyZ--\r\n".getBytes("ISO-8859-1"));
        out.close();
        return read(conn);
    }

    @Test
    public void uploadServletSavesFileUnderItsOwnName() throws Exception
    {
        // On a non-Windows system this path is a directory named c: under the working directory.
        new File("c:/temp").mkdirs();
        byte[] content = "first line\r\nsecond line\r\n".getBytes("ISO-8859-1");
        File saved = new File("c:/temp/up.txt");
        File savedFromPath = new File("c:/temp/up2.txt");
        File savedFromSlashPath = new File("c:/temp/up3.txt");
        File savedGbkName = new File("c:/temp/你好.txt");
        try
        {
            assertTrue(upload("up.txt", content).endsWith("OK\r\n"));
            assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

            // A backslash path here and a slash path next must both be cut to their last name
            // segment.
            upload("C:\\dir\\up2.txt", content);
            assertArrayEquals(content, Files.readAllBytes(savedFromPath.toPath()));

            upload("dir/up3.txt", content);
            assertArrayEquals(content, Files.readAllBytes(savedFromSlashPath.toPath()));

            // The GBK bytes are carried as ISO-8859-1 characters so they reach the wire unchanged,
            // and the servlet must decode them back to 你好.txt.
            upload(new String("你好.txt".getBytes("GBK"), "ISO-8859-1"), content);
            assertArrayEquals(content, Files.readAllBytes(savedGbkName.toPath()));
        }
        finally
        {
            // Deleting in finally removes saved files even when an assertion fails part-way.
            saved.delete();
            savedFromPath.delete();
            savedFromSlashPath.delete();
            savedGbkName.delete();
        }
    }
}
