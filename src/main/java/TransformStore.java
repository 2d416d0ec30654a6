import javax.microedition.m3g.Transform;

/**
 * One model matrix and one normal matrix per racer, indexed by the racer's index.
 */
final class TransformStore {
	static Transform[] modelMatrices;
	static Transform[] normalMatrices;

	/**
	 * Replaces both arrays; each new Transform starts as the identity.
	 */
	static void allocate(int racerCount) {
		modelMatrices = new Transform[racerCount];
		normalMatrices = new Transform[racerCount];
		for (int i = 0; i < racerCount; i++) {
			modelMatrices[i] = new Transform();
			normalMatrices[i] = new Transform();
		}
	}
}
