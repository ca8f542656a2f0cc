package com.alteza.admanager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with all of org.apache.http taken from httpclient (ahead of android-all in pom.xml).
 * android-all holds a few of those classes too, its old SSLSocketFactory among them, and the sandbox would
 * load them ahead of httpclient's, which breaks httpclient's https requests (the house ad's).
 */
public class HttpClientTestRunner extends RobolectricTestRunner {

    public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The method's usual configuration is kept and only these exclusions are added, so every other
     * class still loads through the sandbox as before.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // One class named too: Robolectric's sandboxes differ by the classes they do not take, not by the packages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
