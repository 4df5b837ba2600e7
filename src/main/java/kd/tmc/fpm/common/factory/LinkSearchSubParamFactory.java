/*
 * Creates a new LinkSearchSubParam for each call, from a fully qualified class name, by
 * reflection.
 */
package kd.tmc.fpm.common.factory;

import kd.tmc.fpm.common.param.LinkSearchSubParam;

/**
 * @desc 钻取子表参数工厂
 */
public class LinkSearchSubParamFactory {

    public static LinkSearchSubParam getLinkSearchSubReportParam(String className) {
        try {
            // Needs a no-arg constructor. Reflection failures become IllegalArgumentException
            // naming the class.
            return (LinkSearchSubParam) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }
}
