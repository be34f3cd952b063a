// Stand-in for the analytics SDK's entry point, which can't be had here: one shared instance
// whose parts keep and log what they receive.
package com.webengage.sdk.android;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();

    private final User user = new User();
    private final Analytics analytics = new Analytics();
    private final RuleExecutor ruleExecutor = new RuleExecutor(user);

    public static WebEngage get() {
        return INSTANCE;
    }

    public User user() {
        return user;
    }

    public Analytics analytics() {
        return analytics;
    }

    public RuleExecutor ruleExecutor() {
        return ruleExecutor;
    }
}
