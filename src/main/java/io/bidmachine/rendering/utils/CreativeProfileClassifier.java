/*
 * Sorts ad markup into a creative profile by scanning its lower-cased text in a fixed order. A
 * playable keyword is checked first and yields LIKELY_PLAYABLE. Next, a canvas or game-engine
 * keyword or a touch or pointer listener yields INTERACTIVE_HTML. Last, short markup that loads an
 * http or https script also yields INTERACTIVE_HTML. Each hit is tagged ADM_HINT, and with no hit
 * the default CreativeProfileInfo is returned. The keyword lists and regexes are built once in the
 * static initializer, and classify only reads them.
 */
package io.bidmachine.rendering.utils;

import io.bidmachine.rendering.model.engagedclick.CreativeProfile;
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo;
import io.bidmachine.rendering.model.engagedclick.ProfileSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Heuristic classifier that guesses a creative's profile from its markup
 * using keyword and structure hints.
 */
public final class CreativeProfileClassifier {

    @NotNull
    public static final CreativeProfileClassifier instance = new CreativeProfileClassifier();

    // Keywords are lower-cased once and matched against lower-cased markup.
    public static final List<String> playableKeywords;

    public static final List<String> canvasKeywords;

    public static final List<Regex> touchListenerPatterns;

    public static final Regex scriptSrcPattern;

    static {
        Iterable<String> playable = CollectionsKt.listOf(new String[]{
                "appdata.playable",
                "\"type\":\"p\"",
                "playable_click",
                "engaged_click_tracker",
                "tmlPlay",
                "window.dapi",
                "playable.js",
                "asset_provider=luna",
                "af_ad_type=playable",
                "af_ad_format=playable",
                "game.js",
                "playableInteraction",
                "playablefactory"
        });
        // Keywords such as tmlPlay, playableInteraction, requestAnimationFrame and bamAdConfig
        // contain capitals, and lowering them here is what lets them match at all, since classify
        // compares case-sensitively.
        List<String> playableLower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(playable, 10));
        for (String keyword : playable) {
            playableLower.add(keyword.toLowerCase(Locale.ROOT));
        }
        playableKeywords = playableLower;

        Iterable<String> canvas = CollectionsKt.listOf(new String[]{
                "<canvas",
                "webgl",
                "requestAnimationFrame",
                "ontouchstart",
                "phaser",
                "pixi",
                "cocos",
                "createjs",
                "playcanvas",
                "three.js",
                "bamAdConfig"
        });
        List<String> canvasLower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(canvas, 10));
        for (String keyword : canvas) {
            canvasLower.add(keyword.toLowerCase(Locale.ROOT));
        }
        canvasKeywords = canvasLower;

        // Matches addEventListener, optional spaces, an opening parenthesis and an optional quote
        // or backtick, followed by touch or pointer, so both addEventListener('touchstart' and
        // addEventListener("pointerdown" hit.
        touchListenerPatterns = CollectionsKt.listOf(
                new Regex("addEventListener\\s*\\(\\s*[\"'`]?(touch|pointer)", RegexOption.IGNORE_CASE));

        // Needs a script tag whose src value starts with http, quoted or not; https URLs also
        // match because they begin with http, while relative paths do not.
        scriptSrcPattern = new Regex(
                "<script[^>]*src\\s*=\\s*[\"']?http", RegexOption.IGNORE_CASE);
    }

    @NotNull
    public final CreativeProfileInfo classify(@NotNull String adm) {
        String lower = adm.toLowerCase(Locale.ROOT);

        // Runs before the canvas hints, so markup that holds both tmlplay and <canvas is
        // classified LIKELY_PLAYABLE and never reaches the interactive checks.
        for (String keyword : playableKeywords) {
            if (StringsKt.contains(lower, keyword, false)) {
                return new CreativeProfileInfo(CreativeProfile.LIKELY_PLAYABLE, ProfileSource.ADM_HINT);
            }
        }

        boolean hasCanvas = false;
        for (String keyword : canvasKeywords) {
            if (StringsKt.contains(lower, keyword, false)) {
                hasCanvas = true;
                break;
            }
        }
        // The touch regexes run only when no canvas keyword matched, since either hit gives the
        // same result.
        if (!hasCanvas) {
            for (Regex pattern : touchListenerPatterns) {
                if (pattern.containsMatchIn(lower)) {
                    hasCanvas = true;
                    break;
                }
            }
        }
        if (hasCanvas) {
            return new CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, ProfileSource.ADM_HINT);
        }

        // Small markup that loads an external script is treated as interactive.
        if (lower.length() <= 1500 && scriptSrcPattern.containsMatchIn(lower)) {
            return new CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, ProfileSource.ADM_HINT);
        }

        return CreativeProfileInfo.Companion.getDefault();
    }

}
