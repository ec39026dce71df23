<?xml version="1.0" encoding="UTF-8"?>
<!-- Scale data of the EXP module: turns the model result into a <scale> of the pain level (0-10)
     with the chosen treatment and, while the pain level is missing, the missing messages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" exclude-result-prefixes="al">

	<xsl:variable name="levels" select="' ZERO ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN '"/>

	<xsl:template match="/al:result">
		<xsl:variable name="d" select="al:data"/>
		<xsl:variable name="level" select="concat(' ', $d/al:painLevel, ' ')"/>
		<scale max="10">
			<xsl:if test="contains($levels, $level)">
				<!-- The value is the number of level names before this one: SIX gives 6. -->
				<xsl:attribute name="value">
					<xsl:value-of select="string-length(substring-before($levels, $level))
						- string-length(translate(substring-before($levels, $level), ' ', ''))"/>
				</xsl:attribute>
			</xsl:if>
			<xsl:for-each select="al:messages/al:missing">
				<missing><xsl:value-of select="."/></missing>
			</xsl:for-each>
			<xsl:choose>
				<xsl:when test="$d/al:expPainkiller = 'true'"><treatment name="expPainkiller"/></xsl:when>
				<xsl:when test="$d/al:expExercise = 'true'"><treatment name="expExercise"/></xsl:when>
			</xsl:choose>
			<!-- The exercise options count only while exercise is chosen. -->
			<xsl:for-each select="$d[al:expExercise = 'true']/*[starts-with(local-name(), 'exp') and . = 'true'
					and not(local-name() = 'expPainkiller' or local-name() = 'expExercise'
					or local-name() = 'expShowAdditionalAdvantages')]">
				<option name="{local-name()}"/>
			</xsl:for-each>
			<xsl:if test="$d/al:expShowAdditionalAdvantages = 'true'"><additionalAdvantages/></xsl:if>
		</scale>
	</xsl:template>

</xsl:stylesheet>
