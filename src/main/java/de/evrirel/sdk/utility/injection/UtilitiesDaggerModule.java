package de.evrirel.sdk.utility.injection;

import android.content.ContentResolver;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for the basic injections of the utility library.<br />
 * <br />
 * Provides the application context and its content resolver to the object
 * graph.
 * 
 * @see <a href="http://square.github.com/dagger/">Dagger framework</a>
 */
@Module(library = true)
public class UtilitiesDaggerModule {

    /**
     * The context is kept for the life of the graph, so pass the application context to avoid
     * holding an Activity.
     */
    private Context context;

    public UtilitiesDaggerModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public ContentResolver provideContentResolver() {
        // As a singleton, the resolver is fetched once and then shared.
        return context.getContentResolver();
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }
}
