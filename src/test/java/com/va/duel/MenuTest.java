package com.va.duel;

import static com.va.duel.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.va.duel.game.Assets;
import com.va.duel.utils.AudioManager;
import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void startShowsTheMenuWithItsTheme() {
        fresh();
        Assets.GameStrings s = Assets.instance.gameStrings;
        for (String text : new String[] {s.onePlStr, s.twoPlStr, s.consentStr, s.termsStr, s.privacyStr}) {
            assertNotNull(find(text), text);
        }
        System.out.println("audio: " + Gdx.audio.getClass() + AudioManager.instance.uiThemeMusic.getClass());
        assertSame(Assets.instance.music.uiTheme, AudioManager.instance.uiThemeMusic);
        assertTrue(on(() -> AudioManager.instance.uiThemeMusic.isPlaying()));
    }
}
