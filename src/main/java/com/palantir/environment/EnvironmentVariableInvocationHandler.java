/*
 * Backs an interface with a dynamic proxy whose methods read environment variables. proxy(...)
 * builds the proxy around one handler that holds the deserializer and the defaults object, and
 * both are shared by every call. Each call takes the variable name from the method's
 * @EnvironmentVariable annotation. A set variable is converted to the method's return type; an
 * unset one makes the same method run on the defaults object. Call arguments are ignored.
 */
package com.palantir.environment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Optional;

/** Maps @EnvironmentVariable annotated methods to the named environment variable. */
public class EnvironmentVariableInvocationHandler implements InvocationHandler {

    /**
     * Conversion hook from the raw variable text to the requested type; any exception it throws is
     * wrapped in a RuntimeException by deserialize.
     */
    @FunctionalInterface
    public interface DeserializeFromString {
        <T> T fromString(String str, Class<T> type) throws Exception;
    }

    private final DeserializeFromString deserializer;
    private final Object defaults;

    /**
     * The defaults object must implement the proxied interface, because fallbackToDefault invokes
     * the interface's own Method on it reflectively.
     */
    public EnvironmentVariableInvocationHandler(DeserializeFromString deserializer, Object defaults) {
        this.deserializer = deserializer;
        this.defaults = defaults;
    }

    /** Creates a dynamic proxy of the class that returns values from the environment when possible. */
    public static <T> T proxy(Class<T> clazz, T defaults, DeserializeFromString deserializer) {
        return clazz.cast(Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class[] {clazz},
                new EnvironmentVariableInvocationHandler(deserializer, defaults)));
    }

    @Override
    public Object invoke(Object _proxy, Method interfaceMethod, Object[] _args) throws Throwable {
        EnvironmentVariable annotation = annotation(interfaceMethod);
        // The variable is looked up again on every call, so nothing is cached in the handler.
        String stringFromEnvironment = System.getenv(annotation.value());
        // Only an unset variable falls back; a variable set to an empty string still goes to the
        // deserializer.
        if (stringFromEnvironment == null) {
            return fallbackToDefault(interfaceMethod);
        }
        return deserialize(stringFromEnvironment, interfaceMethod.getReturnType());
    }

    private Object fallbackToDefault(Method interfaceMethod) {
        try {
            // Called with no arguments, so this fallback only suits zero-argument methods; an
            // exception thrown by the default method arrives wrapped in InvocationTargetException
            // and is rewrapped below.
            return interfaceMethod.invoke(defaults);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    private <T> Object deserialize(String string, Class<T> clazz) {
        try {
            return deserializer.fromString(string, clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The proxy also routes toString, equals and hashCode here, so they fail with
     * IllegalStateException like any other method that lacks the annotation.
     */
    private static EnvironmentVariable annotation(Method method) {
        return Optional.ofNullable(method.getAnnotation(EnvironmentVariable.class))
                .orElseThrow(() -> new IllegalStateException(
                        method.getName() + " must be @" + EnvironmentVariable.class.getSimpleName() + " annotated"));
    }
}
