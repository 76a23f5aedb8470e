package com.solvero.appbase.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Model 类的静态解析方法：parserModel(JSONObject[, Context])、parserList(JSONArray[, Context])，HttpResult 通过反射调用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParserMethod {
}
