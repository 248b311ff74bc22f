/*
 * build configures the process-wide ImageLoader singleton with options() as its defaults, so
 * display calls that pass no options of their own still cache in memory and on disk. options()
 * builds a new options object on every call and is also handed to screens that pass options
 * explicitly.
 */
package co.dormelix.shared.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader once for the process and gives the display options the screens
 * use: pictures are kept in memory and on disk.
 */
public class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * Called once from Application.onCreate, before any picture is displayed.
     */
    public static void build(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options())
                .build();
        // Initialises the shared ImageLoader instance that every screen later displays through; a
        // display before this has no configuration to use.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * A new instance per call; a screen that passes it explicitly gets the same memory and disk
     * caching as the defaults.
     */
    public static DisplayImageOptions options() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
