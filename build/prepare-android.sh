#!/bin/bash
# Unpacks the AAR libraries, puts their classes on the class path, compiles the app's resources with Debian's aapt
# (v1, against the API 29 framework) into R classes and target/resources.ap_, and tells Robolectric where they are.
# Called by the pom (generate-sources) as: prepare-android.sh <basedir> <jarjar class path>
set -euo pipefail
base="$1"; jarjar_cp="$2"; target="$base/target"
aars="$target/aars"; unpacked="$target/aar"; gen="$target/generated-sources/r"
rm -rf "$unpacked" "$gen"; mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
# Libraries built before AndroidX: their classes and layouts name android.support.* (build/jetifier.rules).
pre_androidx="com.afollestad.material-dialogs.core com.aurelhubert.ahbottomnavigation com.squareup.picasso.picasso me.zhanghai.android.materialprogressbar.library"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$unpacked/$name"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for pre in $pre_androidx; do
    if [[ "$name" == "$pre"-* && -f "$dir/classes.jar" ]]; then
      java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process "$base/build/jetifier.rules" "$dir/classes.jar" "$dir/classes-androidx.jar"
      mv "$dir/classes-androidx.jar" "$dir/classes.jar"
      [ -d "$dir/res" ] && grep -rl 'android\.support\.' "$dir/res" | xargs -r sed -i \
        -e 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g' \
        -e 's/android\.support\.v7\.widget\./androidx.appcompat.widget./g' || true
    fi
  done
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x "META-INF/MANIFEST.MF" "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 fixes
    rm -rf "$dir"/res/*-v3?
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=br.com.evvomex
PROPS
# Kotlin Android Extensions (kotlinx.android.synthetic) is published for the embeddable compiler: un-shade it.
java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process "$base/build/kotlin-android-extensions.rules" \
  "$target/kae/kotlin-android-extensions.jar" "$target/kae/kotlin-android-extensions-unshaded.jar"
