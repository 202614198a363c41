package io.github.callevan.cobbleevtracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import standin.boot.Launcher;

/**
 * Runs each test method inside a new stand-in host, as the game would run the mod: a new game dir,
 * the loader started on the mod's metadata, and the test class's own copy defined by the host class
 * loader, so the mod's state starts fresh.
 */
class InHost implements InvocationInterceptor {
    String side() {
        return "fabric";
    }

    List<Path> modPaths() {
        return List.of();
    }

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
            ExtensionContext extension) throws Throwable {
        invocation.skip();
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        System.setProperty("standin.gameDir", Files.createTempDirectory("gamedir").toString());
        try {
            Class<?> type = Class.forName(context.getTargetClass().getName(), true, Launcher.boot(side(), modPaths()));
            Constructor<?> constructor = type.getDeclaredConstructor();
            Method method = type.getDeclaredMethod(context.getExecutable().getName());
            constructor.setAccessible(true);
            method.setAccessible(true);
            method.invoke(constructor.newInstance());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
    }
}
