import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside MicroEmulator, on the game that the MIDlet started: the class is loaded by
 * the MIDlet's class loader, as the game's classes are. The MIDlet starts once a JVM, headless, with
 * its record store in memory.
 */
public class InEmulator extends BlockJUnit4ClassRunner {
	private static ClassLoader midletLoader;
	private static Class testedClass;

	public InEmulator(Class testClass) throws Exception {
		// The runner uses the class from the MIDlet's loader, so statics such as MenuRenderer's
		// instance are the game's own.
		super(load(testClass));
	}

	private static synchronized Class load(Class testClass) throws Exception {
		if (midletLoader == null) {
			// Started once per JVM; later test classes reuse the running MIDlet.
			Headless.main(new String[] {"--appclass", testClass.getName(), "Game_TST_2P"});
			// Polls every 10 ms until the MIDlet exists.
			while (MIDletBridge.getCurrentMIDlet() == null) {
				Thread.sleep(10);
			}
			midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		}
		testedClass = testClass;
		return midletLoader.loadClass(testClass.getName());
	}

	/**
	 * The MIDlet's loader has a JUnit of its own, so the tests are the methods that carry this
	 * JUnit's @Test.
	 */
	protected List<FrameworkMethod> computeTestMethods() {
		List<FrameworkMethod> methods = new ArrayList<FrameworkMethod>();
		try {
			for (java.lang.reflect.Method method : testedClass.getMethods()) {
				if (method.getAnnotation(Test.class) != null) {
					// Looked up by name with no parameters, so test methods must take none.
					methods.add(new FrameworkMethod(getTestClass().getJavaClass().getMethod(method.getName())));
				}
			}
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		return methods;
	}
}
