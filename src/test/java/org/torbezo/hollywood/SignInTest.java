package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * Play Games friends reach the engine; Google sign-in through Credential Manager gives the ID
 * token's subject as the user id, and a cancelled sign-in fails; Facebook login gives the user id,
 * the friends and the session, in that order.
 */
@RunWith(GameStart.class)
public class SignInTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static List<String> engineCalls(String prefix) {
        return Sandbox.printed().stream().filter(line -> line.startsWith("engine <- " + prefix)).collect(Collectors.toList());
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Test
    public void theFriendsPlayGamesListsReachTheEngineThenTheEndOfTheList() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("GoogleGamesController.sFetchFriends");
        assertEquals(List.of("engine <- GoogleGamesController.addFriendToMap(player-2, Player Two)",
                "engine <- GoogleGamesController.addFriendToMap(player-3, Player Three)",
                "engine <- GoogleGamesController.friendsFetched(false)"), engineCalls("GoogleGamesController."));
        player.finish();
    }

    @Test
    public void googleSignInGivesTheTokensSubjectAndACancelledOneFails() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("GoogleSignInController.signIn").play("tap Continue");
        assertEquals(List.of("engine <- GoogleSignInController.setUserId(104857600123456789012)"), engineCalls("GoogleSignInController."));
        player.play("GoogleSignInController.signOut");
        assertTrue(Sandbox.printed().contains("engine <- GoogleSignInController.signOutSuccessful()"));
        Sandbox.clearPrinted();
        player.play("GoogleSignInController.signIn").play("back");
        assertEquals(List.of("engine <- GoogleSignInController.onSignInFailed()"), engineCalls("GoogleSignInController."));
        player.finish();
    }

    @Test
    public void theUserIdIsTheSubjectOfABase64UrlTokenAndNothingElse() {
        // "?>?" encodes with the URL-safe alphabet's '-' and '_', and no padding.
        String payload = part("{\"sub\":\"1048576\",\"name\":\"?>?\"}");
        assertTrue(payload.contains("_") || payload.contains("-"));
        assertEquals("1048576", GoogleSignInController.getUserIdFromIdToken(part("{\"alg\":\"RS256\"}") + "." + payload + ".c2ln"));
        assertNull(GoogleSignInController.getUserIdFromIdToken(payload + ".c2ln"));
        assertNull(GoogleSignInController.getUserIdFromIdToken("aGVhZA." + part("not json") + ".c2ln"));
        assertNull(GoogleSignInController.getUserIdFromIdToken("aGVhZA." + part("{\"name\":\"no subject\"}") + ".c2ln"));
    }

    @Test
    public void facebookLoginGivesTheUserThenTheFriendsThenTheSession() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("NAFacebookCommunicator.logout");
        Sandbox.clearPrinted();
        player.play("NAFacebookCommunicator.login").play("result CANCELED");
        assertEquals(List.of(), engineCalls("NAFacebookCommunicator."));
        player.play("NAFacebookCommunicator.login").play("result OK");
        assertEquals(List.of("engine <- NAFacebookCommunicator.setUserId(10000000000001)",
                "engine <- NAFacebookCommunicator.addFriend(10000000000002)",
                "engine <- NAFacebookCommunicator.addFriend(10000000000003)",
                "engine <- NAFacebookCommunicator.onSessionOpened()"), engineCalls("NAFacebookCommunicator."));
        assertEquals("10000000000001", NAFacebookCommunicator.getUserIdFromToken());
        player.play("NAFacebookCommunicator.logout");
        assertEquals("", NAFacebookCommunicator.getUserIdFromToken());
        player.finish();
    }
}
