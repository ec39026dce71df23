package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.data.ResultStoreChannel;
import de.daldalio.arribalib.data.ResultStoreChannelAction;
import de.daldalio.arribalib.util.DevTools;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;

/**
 * Saves a channel by running a pipeline into the file of the channel's URI. The pipeline is built
 * once and kept until a "ResetPipeline" command drops it.
 */
public abstract class PipelineToResultStoreActionBase extends ResultStoreChannelAction {

	private transient Pipeline<SAXPipelineComponent> pipeline;

	protected PipelineToResultStoreActionBase(ResultStoreChannel resultStoreChannel) {
		super(resultStoreChannel);
	}

	public abstract Pipeline<SAXPipelineComponent> initPipeline();

	protected Pipeline<SAXPipelineComponent> loadPipeline() {
		if (pipeline == null || DevTools.forceRefreshPipelines()) {
			pipeline = initPipeline();
		}
		return pipeline;
	}

	/**
	 * Hook to hand parameters to the stylesheets of the pipeline before each save.
	 */
	protected void setXsltParameters(Map<String, Object> parameters) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("ResetPipeline".equals(e.getActionCommand())) {
			pipeline = null;
			return;
		}
		Pipeline<SAXPipelineComponent> loaded = loadPipeline();
		setXsltParameters(new HashMap<>());
		try (OutputStream out = new FileOutputStream(new File(resultStoreChannel().getUri()))) {
			loaded.setup(out);
			loaded.execute();
		} catch (Exception exception) {
			throw new ArribaException("Saving " + resultStoreChannel() + " failed", exception);
		}
	}
}
