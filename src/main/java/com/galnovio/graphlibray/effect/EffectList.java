package com.galnovio.graphlibray.effect;

import java.util.Arrays;
import java.util.List;

/**
 * The effects offered to the user, in the order of Effect.
 */
public final class EffectList
{
	private EffectList()
	{
	}

	public static List<Effect> getEffects()
	{
		return Arrays.asList(Effect.values());
	}
}
