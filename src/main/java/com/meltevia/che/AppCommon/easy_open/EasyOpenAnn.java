package com.meltevia.che.AppCommon.easy_open;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面打开声明：标题、按顺序的参数名、是否需要登录（EasyOpenUtil.open 读取）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EasyOpenAnn {

    /**
     * Used only when the opened page has no non-empty "ViewTitle" parameter.
     */
    String activityTitle() default "";

    /**
     * open(ctx, cls, p0, p1, ...) 把 p[i] 放在 paramsKey[i] 下
     */
    String[] paramsKey() default {};

    /**
     * If true and LoginModel.load() is null, open() starts LoginActivity instead of the target.
     */
    boolean needLogin() default false;
}
