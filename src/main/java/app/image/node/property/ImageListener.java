/*
 * Callback that ImageProperty invokes on the main looper, passing itself and a LoadState.
 */
package app.image.node.property;

public interface ImageListener
{
	enum LoadState
	{
		LOADING_STARTED, LOADING_DONE, LOADING_FAILED
	}


	void onLoadStateChanged(Object o, LoadState state);
	
}
