package unnamed;

/** Searches sorted arrays. */
final class ArraySearch {
	private ArraySearch() {
	}

	/** Index of the last element not greater than {@code key} in the ascending array, or -1 if there is none. */
	static int floorIndex(int[] sorted, int key) {
		int low = 0;
		int high = sorted.length - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (sorted[mid] <= key) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return high;
	}
}
