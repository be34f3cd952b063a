// Stand-in for Tag Manager's CustomVariableProvider, which can't be had here: the type that a
// custom variable implements so that Tag Manager can ask it for its value.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {

    String getValue(Map<String, Object> params);
}
