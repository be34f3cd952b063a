// Stand-in for Tag Manager's CustomTagProvider, which can't be had here: the type that a custom
// tag implements so that Tag Manager can fire it with the tag's parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {

    void execute(Map<String, Object> params);
}
