/*
 * Dependency-injection factory that builds a zendesk.classic.messaging.l from an
 * AppCompatActivity, a zendesk.classic.messaging.p and MessagingDependencies, each supplied by its
 * own InstanceProvider. create and the constructor only store the three providers; no value is
 * read until get() runs. get() then pulls one value from each provider and hands them to
 * provideInstance, so each get() call constructs a fresh l.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

@QualifierInfo
@GeneratedCode
@ScopeInfo("zendesk.classic.messaging.MessagingActivityScope")
public final class MessagingViewFactory implements ProviderFactory<zendesk.classic.messaging.l> {
    public final InstanceProvider<AppCompatActivity> activityProvider;
    public final InstanceProvider<zendesk.classic.messaging.p> configProvider;
    public final InstanceProvider<MessagingDependencies> dependenciesProvider;

    public MessagingViewFactory(InstanceProvider<AppCompatActivity> activityProvider, InstanceProvider<zendesk.classic.messaging.p> configProvider, InstanceProvider<MessagingDependencies> dependenciesProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.dependenciesProvider = dependenciesProvider;
    }

    public static MessagingViewFactory create(InstanceProvider<AppCompatActivity> activityProvider, InstanceProvider<zendesk.classic.messaging.p> configProvider, InstanceProvider<MessagingDependencies> dependenciesProvider) {
        return new MessagingViewFactory(activityProvider, configProvider, dependenciesProvider);
    }

    /**
     * Static, so an l can also be built directly from ready values without going through
     * providers.
     */
    public static zendesk.classic.messaging.l provideInstance(AppCompatActivity appCompatActivity, zendesk.classic.messaging.p config, MessagingDependencies dependencies) {
        return new zendesk.classic.messaging.l(appCompatActivity, config, dependencies);
    }

    @Override
    public zendesk.classic.messaging.l get() {
        // Providers are queried in argument order (activity, config, dependencies), and none of
        // the results is checked for null here.
        return provideInstance(this.activityProvider.get(), this.configProvider.get(), this.dependenciesProvider.get());
    }
}
