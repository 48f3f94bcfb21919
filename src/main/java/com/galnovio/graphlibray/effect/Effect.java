package com.galnovio.graphlibray.effect;

/**
 * The picture effects of EffectBase; the ordinal is the type passed to applyEffect.
 */
public enum Effect
{
	GradientLomo
}
