package com.lorvivia.score;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import com.badlogic.gdx.utils.GdxNativesLoader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows=SombraAndroidGraphics.class, instrumentedPackages="com.badlogic.gdx.backends.android")
public class AndroidHumoTest {
	@Test
	public void arranca(){
		GdxNativesLoader.disableNativesLoading=true;
		ActivityController<ArcheryScoreAndroid> c=Robolectric.buildActivity(ArcheryScoreAndroid.class).setup();
		assertNotNull(ArcheryScoreAndroid.programa);
		c.pause().stop().destroy();
	}
}
