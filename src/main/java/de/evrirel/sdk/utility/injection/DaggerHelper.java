package de.evrirel.sdk.utility.injection;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Helper class for Dagger dependency injection framework.<br/>
 * <p/>
 * Holds the global object graph that is used to inject dependencies and, starting with those, all their transitive
 * dependencies.
 * 
 * @see InjectionActivity
 * @see InjectionFragment
 * @see InjectionListFragment
 * @see InjectionService
 * @see InjectionIntentService
 * @see InjectionPreferenceActivity
 * @see InjectionPreferenceFragment
 * @see UtilitiesDaggerModule
 * @see <a href="http://square.github.com/dagger/">Dagger framework</a>
 */
public class DaggerHelper {
    /**
     * Null until initObjectGraph runs, so inject() and get() called earlier throw
     * NullPointerException.
     */
    private static ObjectGraph sObjectGraph;

    /**
     * Creates an object graph with given modules in it.
     * 
     * @see UtilitiesDaggerModule
     */
    public static void initObjectGraph(Object... modules) {
        // Each call replaces the whole graph, and singletons from the old graph are not carried
        // over.
        sObjectGraph = ObjectGraph.create(modules);
    }

    /**
     * Injects fields and methods annotated with
     * {@link javax.inject.Inject}.
     * 
     * @param target an object with {@link javax.inject.Inject}
     *            members.
     */
    public static void inject(Object target) {
        // Members are injected by the graph's bindings, so the target type must be known to one of
        // the modules.
        sObjectGraph.inject(target);
    }

    /**
     * The form that views and dialogs call with their context; the graph is global, so it injects
     * as {@link #inject(Object)} does.
     */
    public static void inject(Context context, Object target) {
        inject(target);
    }

    /**
     * Returns the implementation of non-abstract {@code type}.
     * 
     * @param type class type.
     * @return instance of type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) sObjectGraph.get(type);
    }
}
