/*
 * Persists error reports as JSON files in an xmediator-errors folder under the app cache directory
 * and reads them back. save writes one error-<id>.json file per report, and listErrorFiles finds
 * those files. loadErrors parses them with JsonMapper using the TTL from the clock, and delete
 * removes one report by id. Every operation rebuilds the folder path and creates the folder if it
 * is missing. Failures are swallowed or turned into an empty result instead of being thrown.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.io.TextStreamsKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class ErrorReportStore implements ErrorStore {
   @NotNull
   public final Application application;
   @NotNull
   public final TtlProvider clock;

   public ErrorReportStore(@NotNull Application application, @NotNull AppConfig clock) {
      this.application = application;
      this.clock = clock;
      Executors.newSingleThreadExecutor();
   }

   @Override
   public final void save(@NotNull ErrorReport error) {
      // Failures while persisting a report are ignored
      try {
         JSONObject jsonObject = JsonMapper.toJson(error);
         String id = error.id;
         // The result of mkdir is ignored; if the folder can't be created, opening the writer
         // fails and the outer catch drops the report.
         File errorsDirectory = new File(this.application.getApplicationContext().getCacheDir(), "xmediator-errors");
         if (!errorsDirectory.exists()) {
            errorsDirectory.mkdir();
         }
         // The id alone names the file, so saving two reports with the same id leaves only the
         // last one.
         String fileName = "error-" + id + ".json";
         File file = new File(errorsDirectory, fileName);
         Writer writer = new FileWriter(file);
         try {
            writer.write(jsonObject.toString());
         } catch (Throwable e) {
            CloseableKt.closeFinally(writer, e);
            throw e;
         }
         CloseableKt.closeFinally(writer, null);
      } catch (Throwable var8) {
      }
   }

   public final List<File> listErrorFiles() {
      File errorsDirectory = new File(this.application.getApplicationContext().getCacheDir(), "xmediator-errors");
      if (!errorsDirectory.exists()) {
         errorsDirectory.mkdir();
      }

      // File.list returns null when the folder can't be read, which leads to the CollectionsKt.emptyList() branch.
      String[] fileNames = errorsDirectory.list();
      if (fileNames != null) {
         ArrayList<String> errorFileNames = new ArrayList<>();
         for (String it : fileNames) {
            // Two filters on the "error-" and ".json" parts of the name select the files that save
            // produces.
            if (StringsKt.startsWith(it, "error-", false)) {
               errorFileNames.add(it);
            }
         }

         ArrayList<String> jsonErrorFileNames = new ArrayList<>();
         for (String it : errorFileNames) {
            if (StringsKt.endsWith(it, ".json", false)) {
               jsonErrorFileNames.add(it);
            }
         }

         ArrayList<File> errorFiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonErrorFileNames, 10));
         for (String it : jsonErrorFileNames) {
            errorFiles.add(new File(errorsDirectory, it));
         }

         return errorFiles;
      } else {
         return CollectionsKt.emptyList();
      }
   }

   @Override
   @NotNull
   public final List<ErrorReport> loadErrors() {
      // Any failure other than malformed JSON yields an empty list; malformed files are deleted
      try {
         List<File> errorFiles = this.listErrorFiles();
         ArrayList<ErrorReport> errors = new ArrayList<>();

         for (File errorFile : errorFiles) {
            ErrorReport error = null;
            try {
               FileReader fileReader = new FileReader(errorFile);
               ErrorReport parsed;
               try {
                  JSONObject errorJson = new JSONObject(TextStreamsKt.readText(fileReader));
                  TtlProvider provider = this.clock;
                  // The TTL is divided by 1000 before parsing, so a TTL of 86400000 is passed as
                  // 86400.
                  parsed = JsonMapper.fromJson(errorJson, provider.getTtl() / 1000L);
               } catch (Throwable e) {
                  CloseableKt.closeFinally(fileReader, e);
                  throw e;
               }
               CloseableKt.closeFinally(fileReader, null);
               error = parsed;
            } catch (JSONException e) {
               errorFile.delete();
            }

            // error stays null after a JSONException, so that file is skipped.
            if (error != null) {
               errors.add(error);
            }
         }

         return errors;
      } catch (Throwable e) {
         return CollectionsKt.emptyList();
      }
   }

   @Override
   public final void delete(@NotNull ErrorReport error) {
      try {
         String id = error.id;
         File errorsDirectory = new File(this.application.getApplicationContext().getCacheDir(), "xmediator-errors");
         if (!errorsDirectory.exists()) {
            errorsDirectory.mkdir();
         }

         String fileName = "error-" + id + ".json";
         File errorFile = new File(errorsDirectory, fileName);
         // The boolean result of delete is ignored, so a missing file is not treated as an error.
         errorFile.delete();
      } catch (Throwable var8) {
      }
   }
}
