/* Stand-in for the Weex SDK (com.taobao.weex): a page instance of the Weex renderer. There is no
 * renderer and no JS runtime here: renderByUrl loads the page's JS bundle (over HTTP, or a local file)
 * and shows a plain view naming the page, or reports why the bundle could not be had; the page's calls
 * to a registered module come in through callModuleMethod, where the JS runtime would hand them over. */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {

    private final Context mContext;

    private IWXRenderListener mRenderListener;

    /** module name -> the module serving this instance, created on the page's first call */
    private final Map<String, WXModule> mModules = new HashMap<String, WXModule>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** Loads the bundle on a background thread; the listener hears of it on the main thread. */
    public void renderByUrl(final String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    load(url);
                } catch (IOException e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRenderListener == null) {
                            return;
                        }
                        if (failure != null) {
                            mRenderListener.onException(WXSDKInstance.this, "wx_network_error", failure);
                        } else {
                            TextView view = new TextView(mContext);
                            view.setText(pageName);
                            mRenderListener.onViewCreated(WXSDKInstance.this, view);
                        }
                    }
                });
            }
        }, "weex-render").start();
    }

    private static byte[] load(String url) throws IOException {
        if (url == null) {
            throw new IOException("no bundle url");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try (InputStream in = new FileInputStream(new File(url.replaceFirst("^file://", "")))) {
                return in.readAllBytes();
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A call of the page's JS to a method of a registered module (one marked @WXModuleAnno, found by
     * name and argument count), made on the calling thread.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + moduleName);
            }
            try {
                module = moduleClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        // runOnUIThread is never read: every call runs on the caller's thread, whereas the SDK
        // posts such methods to the UI thread.
        for (Method method : module.getClass().getMethods()) {
            WXModuleAnno anno = method.getAnnotation(WXModuleAnno.class);
            if (anno != null && anno.moduleMethod() && method.getName().equals(methodName)
                    && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("module " + moduleName + " has no method " + methodName);
    }
}
