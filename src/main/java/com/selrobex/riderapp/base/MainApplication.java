/*
 * Supplies the production HTTP client setup. createClientFactory returns a provider that builds a
 * new OkHttpClient.Builder on each call. The builder has a user-agent interceptor, the parent's
 * date-header interceptor and a socket factory that tags thread traffic. It is returned unbuilt.
 */
package com.selrobex.riderapp.base;

import android.net.TrafficStats;

import com.selrobex.riderapp.networking.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Main application, supplies the HTTP client builder with tagged sockets.
 */
public class MainApplication extends ChariotApplication {

    public static ChariotApplication getInstance(){
        return ChariotApplication.currentInstance();
    }

    /**
     * OkHttp runs application interceptors in the order added, so the user-agent interceptor
     * handles each request before the date-header one.
     */
    private OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(createInterceptor())
                .socketFactory(new SocketFactory() {
                    // Every socket comes from the platform default factory; this wrapper only adds
                    // the stats tag, the same way in all five overloads.
                    private SocketFactory defaultSocketFactory = SocketFactory.getDefault();

                    @Override
                    public Socket createSocket() throws IOException {
                        Socket socket = defaultSocketFactory.createSocket();
                        // setThreadStatsTag tags the calling thread, not this socket object, and
                        // the tag stays on that thread after the method returns.
                        TrafficStats.setThreadStatsTag(1);
                        return socket;
                    }

                    @Override
                    public Socket createSocket(String host, int port) throws IOException {
                        Socket socket = defaultSocketFactory.createSocket(host, port);
                        TrafficStats.setThreadStatsTag(1);
                        return socket;
                    }

                    @Override
                    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                        Socket socket = defaultSocketFactory.createSocket(host, port, localHost, localPort);
                        TrafficStats.setThreadStatsTag(1);
                        return socket;
                    }

                    @Override
                    public Socket createSocket(InetAddress host, int port) throws IOException {
                        Socket socket = defaultSocketFactory.createSocket(host, port);
                        TrafficStats.setThreadStatsTag(1);
                        return socket;
                    }

                    @Override
                    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                        Socket socket = defaultSocketFactory.createSocket(address, port, localAddress, localPort);
                        TrafficStats.setThreadStatsTag(1);
                        return socket;
                    }
                });
        return builder;
    }

    @Override
    protected OkHttpClientProvider createClientFactory() {
        // The lambda calls createHttpClientBuilder each time it is invoked, so each caller gets
        // its own builder and no builder is shared.
        return () -> createHttpClientBuilder();
    }
}
