// Stand-in for Tag Manager, the host that fires custom tags and variables, which can't be had
// here. An example that plays that part and no more:
//   TagHost EventTag event_name=Purchase price_$number=9.99 [OtherTag key=value ...]
// loads each named class from com.webengage.sdk.android.integrations.gtm, creates it, and calls
// execute (a tag) or getValue (a variable, whose value it prints) with its parameters as Strings.
package com.google.android.gms.tagmanager;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagHost {

    private static final String PACKAGE = "com.webengage.sdk.android.integrations.gtm.";

    public static void main(String[] args) throws Exception {
        String name = null;
        Map<String, Object> params = null;
        for (String arg : args) {
            int equals = arg.indexOf('=');
            if (equals < 0) {
                fire(name, params);
                name = arg;
                params = new LinkedHashMap<String, Object>();
            } else if (params == null) {
                throw new IllegalArgumentException("A class name must come before its parameters: " + arg);
            } else {
                params.put(arg.substring(0, equals), arg.substring(equals + 1));
            }
        }
        fire(name, params);
    }

    private static void fire(String name, Map<String, Object> params) throws Exception {
        if (name == null) {
            return;
        }
        Object provider = Class.forName(PACKAGE + name).getDeclaredConstructor().newInstance();
        if (provider instanceof CustomVariableProvider) {
            System.out.println(name + " value: " + ((CustomVariableProvider) provider).getValue(params));
        } else {
            ((CustomTagProvider) provider).execute(params);
        }
    }
}
