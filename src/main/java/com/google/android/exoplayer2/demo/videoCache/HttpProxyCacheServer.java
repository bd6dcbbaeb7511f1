package com.google.android.exoplayer2.demo.videoCache;

import android.content.Context;

import com.google.android.exoplayer2.demo.videoCache.file.FileNameGenerator;
import com.google.android.exoplayer2.demo.videoCache.file.Md5FileNameGenerator;
import com.google.android.exoplayer2.demo.videoCache.headers.HeaderInjector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Local proxy: a player asks it for getProxyUrl(url); it fetches url with the injected headers and
 * streams the body to the player while writing it to cacheDirectory/fileNameGenerator(url).
 */
public class HttpProxyCacheServer {

    private static VideoErrorLisenter videoErrorLisenter;
    private final ServerSocket serverSocket;
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final HeaderInjector headerInjector;

    public interface VideoErrorLisenter {
        void onVideoError(String message);
    }

    public static void setVideoErrorLisenter(VideoErrorLisenter lisenter) {
        videoErrorLisenter = lisenter;
    }

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        headerInjector = builder.headerInjector;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread waitThread = new Thread(this::waitForRequest);
        waitThread.setDaemon(true);
        waitThread.start();
    }

    public String getProxyUrl(String url) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + ProxyCacheUtils.encode(url);
    }

    private void waitForRequest() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> processSocket(socket)).start();
            } catch (IOException e) {
                onError(new ProxyCacheException("Error during waiting connection", e));
            }
        }
    }

    private void processSocket(Socket socket) {
        try (Socket s = socket) {
            String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
            String url = ProxyCacheUtils.decode(request.split(" ")[1].substring(1));
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headerInjector.addHeaders(url).entrySet()) {
                con.setRequestProperty(header.getKey(), header.getValue());
            }
            InputStream in = con.getInputStream();
            try {
                OutputStream out = s.getOutputStream();
                String type = con.getContentType() == null ? "" : "Content-Type: " + con.getContentType() + "\r\n";
                out.write(("HTTP/1.1 200 OK\r\n" + type + "Connection: close\r\n\r\n").getBytes());
                cacheRoot.mkdirs();
                try (OutputStream file = new FileOutputStream(new File(cacheRoot, fileNameGenerator.generate(url)))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        file.write(buffer, 0, n);
                    }
                }
            } finally {
                in.close();
                con.disconnect();
            }
        } catch (Exception e) {
            onError(new ProxyCacheException("Error processing request", e));
        }
    }

    private void onError(Throwable e) {
        if (videoErrorLisenter != null) {
            videoErrorLisenter.onVideoError(e.getMessage());
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private HeaderInjector headerInjector = url -> new HashMap<>();

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder headerInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
