package com.gartaro.run;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Properties;

import com.gartaro.server.AppServer;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.DefaultManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.plugins.SdkCollection;
import org.robolectric.util.inject.Injector;

/**
 * Starts the app's launcher activity inside a Robolectric sandbox from a plain main(), with no
 * JUnit involved. Uses Robolectric 4.18.1's internal sandbox API (org.robolectric.internal.*):
 * the same calls RobolectricTestRunner makes, so it may need adjusting on a Robolectric upgrade.
 *
 * <p>Configuration comes from the usual places: annotations on this class (e.g. @GraphicsMode),
 * robolectric.properties (sdk=35) and com/android/tools/test_config.properties (manifest + apk).
 *
 * <p>Arguments (or, with none, lines on stdin) are commands run on the sandbox main thread by
 * AppDriver: tree | click ID | clicktext TEXT | item ID N | touch ID Y | type ID TEXT | back | wait MS | toast |
 * shot FILE.png | answer IMAGE | open CLASS | quit
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class AppMain {

    public static void main(String[] args) throws Exception {
        // the server stand-in, and the app's server addresses pointed at it before any app class loads
        AppServer server = new AppServer(Integer.getInteger("server.port", 0));
        System.setProperty("leqixin.server", server.root());
        System.setProperty("leqixin.dataserver", server.root());
        System.setProperty("leqixin.cardserver", server.root());
        System.out.println("[AppMain] server stand-in at " + server.root());
        Injector injector = new Injector.Builder(AppMain.class.getClassLoader())
                .bind(Properties.class, System.getProperties())
                .build();

        // 1. configuration, as RobolectricTestRunner computes it for a test method
        Method entry = AppMain.class.getMethod("main", String[].class);
        Configuration configuration =
                injector.getInstance(ConfigurationStrategy.class).getConfig(AppMain.class, entry);
        Config config = configuration.get(Config.class);
        SdkCollection sdks = injector.getInstance(SdkCollection.class);
        Sdk sdk = config.sdk().length > 0 ? sdks.getSdk(config.sdk()[0]) : sdks.getMaxSupportedSdk();

        // 2. the app's manifest and resource apk, from com/android/tools/test_config.properties
        Properties buildProps = new Properties();
        try (InputStream in = AppMain.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            buildProps.load(in);
        }
        ManifestIdentifier id = new DefaultManifestFactory(buildProps).identify(config);
        AndroidManifest manifest = RobolectricTestRunner.createAndroidManifest(id);

        // 3. the sandbox (class loader + shadows), as RobolectricTestRunner builds it
        Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
        ShadowProviders shadowProviders = injector.getInstance(ShadowProviders.class);
        InstrumentationConfiguration.Builder icBuilder = InstrumentationConfiguration.newBuilder();
        AndroidConfigurer androidConfigurer = new AndroidConfigurer(shadowProviders);
        androidConfigurer.configure(icBuilder, interceptors);
        androidConfigurer.withConfig(icBuilder, config);
        AndroidSandbox sandbox = injector.getInstance(SandboxManager.class).getAndroidSandbox(
                icBuilder.build(), sdk,
                configuration.get(ResourcesMode.Mode.class),
                configuration.get(LooperMode.Mode.class),
                configuration.get(SQLiteMode.Mode.class),
                configuration.get(GraphicsMode.Mode.class));
        ShadowMap shadowMap = shadowProviders.getBaseShadowMap();
        sandbox.replaceShadowMap(shadowMap);
        ClassHandler classHandler = injector.getInstance(ClassHandlerBuilder.class).build(
                shadowMap, new AndroidSdkShadowMatcher(sdk.getApiLevel()), interceptors,
                Collections.emptyList());
        sandbox.configure(classHandler, interceptors);

        System.out.println("[AppMain] sandbox " + sandbox + ", manifest " + id);

        // 4. everything Android happens on the sandbox's main thread, in classes it loaded
        sandbox.runOnMainThread(() -> {
            sandbox.getTestEnvironment().setUpApplicationState("AppMain", configuration, manifest);
            Class<?> driver = sandbox.bootstrappedClass(AppDriver.class);
            driver.getMethod("run", String[].class).invoke(null, (Object) args);
            return null;
        });
        System.exit(0);
    }

    private AppMain() {}
}
