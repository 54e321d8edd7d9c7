/*
 * Chains SampleProcessor stages. configure threads a stream format through them in order. process
 * moves bytes from stage to stage, each stage reading the previous stage's output buffer. Entries
 * in the processors list and the outputBuffers array match by index, and the last index holds the
 * pipeline's output. isEnded is true only when ended is set, the last processor has ended and its
 * output is fully read.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioPipeline {
	public final UriUtils stages;
	public final ArrayList processors;
	public ByteBuffer[] outputBuffers;
	public StreamFormat outputFormat;
	public boolean ended;
	
	public AudioPipeline(UriUtils list) {
		this.stages = list;
		this.processors = new ArrayList();
		this.outputBuffers = new ByteBuffer[0];
		this.outputFormat = StreamFormat.NOT_SET;
		this.ended = false;
	}

	/**
	 * Equal when both stage lists have the same length and hold the same stage objects, compared
	 * by reference, in each position.
	 */
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object instanceof AudioPipeline) {
			AudioPipeline targetObject = (AudioPipeline)object;
			UriUtils stages = this.stages;
			UriUtils targetStages = targetObject.stages;
			if (stages.size() != targetStages.size()) {
				return false;
			} else {
				for(int i = 0; i < stages.size(); ++i) {
					if (stages.get(i) != targetStages.get(i)) {
						return false;
					}
				}

				return true;
			}
		} else {
			return false;
		}
	}

	public final int hashCode() {
		return this.stages.hashCode();
	}

	/**
	 * A NOT_SET input is rejected. Every stage is configured, but an inactive stage's returned
	 * format is ignored, so the incoming format passes through it unchanged; an active stage
	 * returning NOT_SET fails checkState.
	 */
	public final StreamFormat configure(StreamFormat format) throws UnhandledFormatException {
		if (format.equals(StreamFormat.NOT_SET)) {
			throw new UnhandledFormatException(format);
		} else {
			StreamFormat tempFormat = format;

			// Each active stage feeds its output format to the next one
			for(int i = 0; i < this.stages.size(); ++i) {
				SampleProcessor stage = (SampleProcessor) this.stages.get(i);
				StreamFormat stageOutputFormat = stage.configure(tempFormat);
				if (stage.isActive()) {
					Checks.checkState(!stageOutputFormat.equals(StreamFormat.NOT_SET));
					tempFormat = stageOutputFormat;
				}
			}

			this.outputFormat = tempFormat;
			return tempFormat;
		}
	}

	/**
	 * Gives -1 when there are no output buffers.
	 */
	public final int getLastIndex() {
		return this.outputBuffers.length - 1;
	}

	public final boolean isEnded() {
		if (this.ended && ((SampleProcessor) this.processors.get(this.getLastIndex())).isEnded()) {
			return !this.outputBuffers[this.getLastIndex()].hasRemaining();
		} else {
			return false;
		}
	}

	public final boolean hasProcessors() {
		return !this.processors.isEmpty();
	}

	// Pushes data through the chain until no stage consumes or produces anything more
	public final void process(ByteBuffer buffer) {
		boolean loopAgain = true;

		while (loopAgain) {
			loopAgain = false;

			for (int i = 0; i <= this.getLastIndex(); i++) {
				// A stage is fed again only after its earlier output has been fully read.
				if (!this.outputBuffers[i].hasRemaining()) {
					SampleProcessor processor = (SampleProcessor) this.processors.get(i);
					if (processor.isEnded()) {
						// An ended stage whose output is drained passes the end of stream to the
						// next stage.
						if (!this.outputBuffers[i].hasRemaining() && i < this.getLastIndex()) {
							((SampleProcessor) this.processors.get(i + 1)).queueEndOfStream();
						}
					} else {
						// Stage 0 reads the caller's buffer, or the shared empty buffer once that
						// is drained; later stages read their predecessor's output.
						ByteBuffer in = i > 0 ? this.outputBuffers[i - 1] : (buffer.hasRemaining() ? buffer : SampleProcessor.EMPTY_BUFFER);
						long remaining = in.remaining();
						processor.queueInput(in);
						this.outputBuffers[i] = processor.getOutput();
						// Another pass is needed if this stage took input or left output; taking
						// from a buffer that went from 1024 to 512 remaining gives removed 512.
						long removed = remaining - in.remaining();
						loopAgain |= removed > 0 || this.outputBuffers[i].hasRemaining();
					}
				}
			}
		}
	}
}
