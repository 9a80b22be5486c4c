/*
 * Describes UtilitiesDaggerModule to the Dagger object graph: it lists no injection targets,
 * static injections or included modules and contributes two provider bindings keyed by type name.
 * Each binding keeps the module instance and forwards get() to the matching provide method, so the
 * context handed to the module's constructor is what injection points receive.
 */
package de.evrirel.sdk.utility.injection;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class UtilitiesDaggerModule$$ModuleAdapter extends ModuleAdapter<UtilitiesDaggerModule> {
  /**
   * The module names no entry-point classes, no classes needing static injection and no other
   * modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UtilitiesDaggerModule$$ModuleAdapter() {
    // Flags in order: it overrides no other bindings, it is complete, and it is a library module,
    // so unused bindings are not reported.
    super(UtilitiesDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, UtilitiesDaggerModule module) {
    // The keys are the fully qualified type names that injection points ask for.
    map.contributeProvidesBinding("android.content.ContentResolver", new ProvideContentResolverProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ContentResolver>} which was declared with @Provides of the module
   * {@link UtilitiesDaggerModule} and {@code library=true}.
   */
  public static final class ProvideContentResolverProvidesAdapter extends ProvidesBinding<ContentResolver>
      implements Provider<ContentResolver> {
    private final UtilitiesDaggerModule module;

    public ProvideContentResolverProvidesAdapter(UtilitiesDaggerModule module) {
      // True marks the binding singleton, so the graph keeps the first resolver it gets.
      super("android.content.ContentResolver", true, "de.evrirel.sdk.utility.injection.UtilitiesDaggerModule", "provideContentResolver");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ContentResolver get() {
      return module.provideContentResolver();
    }
  }

  /**
   * A {@code Binding<Context>} which was declared with @Provides of the module
   * {@link UtilitiesDaggerModule} and {@code library=true}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final UtilitiesDaggerModule module;

    public ProvideContextProvidesAdapter(UtilitiesDaggerModule module) {
      // Same pattern as the resolver binding: one context, shared by every injection point.
      super("android.content.Context", true, "de.evrirel.sdk.utility.injection.UtilitiesDaggerModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
