/*
 * Parses server JSON through the model classes. A response has the form {"code","msg","resp"} with
 * the data under resp. Music.parseMusicList builds items from resp.musics, and
 * User.parseLoginStrict reads the token, musicCount and user, and throws TalmeRiaException for any
 * other code.
 */
package com.talmeria.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.talmeria.bean.TalmeRiaException;

/** The server's {"code","msg","resp"} envelope as the models read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParseTest {

	@Test
	public void musicListReadsItemsAndEmptyListIsNull() throws Exception {
		String body = "{\"code\":20000,\"msg\":\"ok\",\"resp\":{\"musics\":[{\"id\":\"7\",\"name\":\"Rain\","
				+ "\"createDate\":1000,\"duration\":12,\"sourceUrl\":\"http://h/a.mp3\",\"imageKey\":\"k7\","
				+ "\"praise\":true,\"praiseNum\":3,\"type\":0}]}}";
		ArrayList<Music> list = Music.parseMusicList(body);
		assertEquals(1, list.size());
		Music m = list.get(0);
		assertEquals("Rain", m.name);
		assertEquals("http://h/a.mp3", m.sourceUrl);
		// The JSON key createDate fills the field createTime.
		assertEquals(1000L, m.createTime);
		assertTrue(m.praised);
		// An empty musics array yields null, not an empty list, so callers have to check for null.
		assertNull(Music.parseMusicList("{\"code\":20000,\"resp\":{\"musics\":[]}}"));
	}

	@Test
	public void strictLoginReadsUserAndTokenAndThrowsOnOtherCode() throws Exception {
		User user = User.parseLoginStrict("{\"code\":20000,\"msg\":\"\",\"resp\":{\"token\":\"t1\","
				+ "\"musicCount\":2,\"user\":{\"id\":\"u1\",\"nickname\":\"Ann\",\"sex\":\"female\"}}}");
		assertEquals("t1", user.token);
		assertEquals("Ann", user.nickname);
		assertEquals(2, user.musicCount);
		try {
			User.parseLoginStrict("{\"code\":20003,\"msg\":\"wrong password\"}");
			fail("a failing code must throw");
		} catch (TalmeRiaException e) {
			// The exception carries the server's code unchanged, so callers can branch on the
			// exact value.
			assertEquals(20003, e.code);
		}
	}
}
