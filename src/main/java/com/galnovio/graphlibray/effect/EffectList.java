package com.galnovio.graphlibray.effect;

import java.util.Arrays;
import java.util.List;

/**
 * The effects offered, in their ordinal order.
 */
public class EffectList
{
	public static List<Effect> getEffects()
	{
		return Arrays.asList(Effect.values());
	}
}
