package org.torbezo.hollywood;

import java.util.List;
import java.util.stream.Collectors;

import host.Sandbox;

/** The engine calls a test's game made, and waiting for one while real time passes. */
public final class EngineCalls {

    private EngineCalls() {}

    /** The printed engine calls of that name: "engine <- InappPurchaseManager.purchaseFailed(…)". */
    public static List<String> of(String call) {
        return Sandbox.printed().stream().filter(line -> line.startsWith("engine <- " + call + "(")).collect(Collectors.toList());
    }

    /** The first engine call of that name, waited for up to the given seconds while the game runs. */
    public static String await(Sandbox.Player player, String call, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            List<String> calls = of(call);
            if (!calls.isEmpty()) return calls.get(0);
            player.play("sleep 0.1");
        }
        throw new AssertionError("the engine never got " + call);
    }
}
