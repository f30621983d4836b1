package org.cocos2dx;

import org.json.JSONObject;

/** JSON transform interface. */
public interface JsonTransform {
  JSONObject transform(JSONObject obj);
}
