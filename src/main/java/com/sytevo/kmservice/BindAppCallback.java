/*
 * Sends the result of an asynchronous bindApp call back through the nonblocking server's frame
 * buffer. onComplete wraps the returned app list in a REPLY result, while onError reports the
 * failure as an application exception. Both paths tag the message with the seqid captured at
 * construction. A failed write is logged, and then the frame buffer is closed.
 */
package com.sytevo.kmservice;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class BindAppCallback implements AsyncMethodCallback<List<TKmAppInfo>> {
    BindAppCallback(ChildService.AsyncProcessor.bindApp func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(List<TKmAppInfo> o) {
      ChildService.bindApp_result res = new ChildService.bindApp_result();
      res.success = o;
      try {
        // The seqid echoed here is what ties this reply to the client's outstanding bindApp call.
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      fb.close();
    }

    public void onError(Exception e) {
      new ChildService.bindApp_result();
      // Every exception type, TKmException included, reaches the client as an EXCEPTION message
      // with code INTERNAL_ERROR and the exception's message text.
      byte msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
      TSerializable msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Only reached when sendResponse threw; the buffer is closed so the request does not stay
      // half answered.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.bindApp owner;
  }
