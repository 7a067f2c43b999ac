package utils;

import java.util.Arrays;
import java.util.Collections;

public class ArrayUtils {

	/* shuffles the array in place and returns it */
	public static <T> T[] MixUpArray(T[] array) {
		// Arrays.asList writes through, so the array itself is shuffled.
		Collections.shuffle(Arrays.asList(array));
		return array;
	}
}
