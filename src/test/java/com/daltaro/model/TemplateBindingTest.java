/*
 * Checks how template JSON binds to model classes: parse() wraps a scaffold fragment in a full
 * init-data document with fixed tracking lists and hands it to
 * TemplateDataLoadingHelper.parseInitData, and each test inspects the resulting InitData.
 */
package com.daltaro.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TemplateBindingTest {

    private static InitData parse(String scaffold) throws Exception {
        // The tracking object is the same for every call, each list holding one marker value, so
        // the tracking assertions can look for v, i, q and c.
        return TemplateDataLoadingHelper.parseInitData("{\"data\": {\"scaffold\": " + scaffold + ","
                + "\"tracking\": {\"view\": [\"v\"], \"install\": [\"i\"], \"view-25-complete\": [\"q\"], \"cell_click\": [\"c\"]}}}");
    }

    @Test
    public void scaffoldNamePicksItsClass() throws Exception {
        // Only the exact lowercase name selects the window subclass; a different case, or no name
        // at all, yields the plain Scaffold.
        assertSame(Scaffold.WindowScaffold.class, parse("{\"name\": \"window.scaffold\"}").getScaffold().getClass());
        assertSame(Scaffold.class, parse("{\"name\": \"Window.Scaffold\"}").getScaffold().getClass());
        assertSame(Scaffold.class, parse("{\"related.content.context\": \"x\"}").getScaffold().getClass());
    }

    @Test
    public void trackingAndImageKeysBind() throws Exception {
        // The two icons use differently cased URL keys, imageURL and imageUrl, and both must bind
        // to the same image URL property.
        Scaffold scaffold = parse("{\"userProfileScreen\": {\"name\": \"screen.forumProfile\","
                + "\"upvoteIcon\": {\"imageURL\": \"a\"}, \"unUpvoteIcon\": {\"imageUrl\": \"b\"}}}").getScaffold();
        Screen.ForumProfileScreen screen = (Screen.ForumProfileScreen) scaffold.getUserProfileScreen();
        assertEquals("a", screen.getUpvoteIcon().getImageUrl());
        assertEquals("b", screen.getUnUpvoteIcon().getImageUrl());

        Tracking tracking = parse("{}").getTracking();
        assertEquals("v", tracking.getComponentViewTrackingUrls().get(0));
        assertEquals("i", tracking.getInstall().get(0));
        assertEquals("c", tracking.getCellClick().get(0));
        // The first nine characters of toString() must be the class label and brace, and the
        // quarter-complete list must print under its field name.
        assertEquals("Tracking{", tracking.toString().substring(0, 9));
        assertEquals(true, tracking.toString().contains("viewTwentyFivePercentComplete=[q]"));
    }
}
